package de.fendedor.ipsi.messaging;

/**
 * Holds the process-wide IRemoteOperationService; the last one set wins.
 */
public class RemoteOperationService {
	private static IRemoteOperationService messagingService;

	private RemoteOperationService() {
	}

	public static void setMessagingService(IRemoteOperationService service) {
		messagingService = service;
	}
}
