/*
 * Message that carries one BugReport to whichever component submits it, at a fixed priority of
 * 100.
 */
package de.fraunhofer.ipsi.agilo.common.debug;

import de.fraunhofer.ipsi.agilo.common.message.AbstractMessage;

/** Used to submit a new bug report.
 * 
 *
 */
public class SubmitBugReportMessage extends AbstractMessage {

	private BugReport report;

	public SubmitBugReportMessage(final BugReport report) {
		super();
		this.report = report;
	}

	public BugReport getBugReport() {
		return report;
	}

	public int getPriority() {
		return 100;
	}
	
}
