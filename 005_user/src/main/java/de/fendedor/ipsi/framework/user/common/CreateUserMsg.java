/*
 * Carries the login handle, first name and last name a client sends to ask the server to create a
 * user; the client factory sends it with sendRequestAndWait and reads a CreateUserAckMsg back.
 */
package de.fendedor.ipsi.framework.user.common;

import de.fraunhofer.ipsi.agilo.common.message.SynchronousMessage;

public class CreateUserMsg extends SynchronousMessage {
    private String loginHandle;

    private String firstName;

    private String lastName;

    public CreateUserMsg(String loginHandle, String firstName,
        String lastName) {
        this.loginHandle = loginHandle;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getLoginHandle() {
        return loginHandle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
