/*
 * Message type that carries an error text given at construction and reports a fixed priority.
 */
package de.fraunhofer.ipsi.agilo.common.license;

import de.fraunhofer.ipsi.agilo.common.message.AbstractMessage;

public class LicenseInvalidMessage extends AbstractMessage {
  private static final long serialVersionUID = 1287911829680500507L;
  
  private String errorMessage;
  
  public LicenseInvalidMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }
  
  public String getErrorMessage() {
    return errorMessage;
  }
  
  public int getPriority() {
    // Every instance returns the same value, 100, whatever the error text.
    return 100;
  }
  
}
