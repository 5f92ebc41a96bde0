package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.concertchat.persistency.MessageContainer;
import de.fendedor.ipsi.utils.NetworkUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All LocalChannel instances share one connector. A message sent on any instance reaches every
 * instance, including the sender.
 */
public class LocalChannel extends AbstractChannel {

	public LocalChannel() {
		// Every instance has the same ID and counts as joined at once, with no server involved.
		super("localChannel");

		// every LocalChannel uses the same connector
		LocalChannelConnector.getConnector().registerChannel(this);
		setJoined(true);
	}

	protected void sendMessage(MessageContainer messageContainer) {
		if (isJoined()) {
			LocalChannelConnector.getConnector().sendMessage(messageContainer);
		}
	}

	/**
	 * Assigns the global and per-type indices and delivers each message to every registered
	 * channel.
	 */
	static class LocalChannelConnector {
		private static LocalChannelConnector singleton = null;

		public static LocalChannelConnector getConnector() {
			if (singleton == null) {
				singleton = new LocalChannelConnector();
			}
			return singleton;
		}

		private List localChannels;

		/**
		 * Map mapping from type to Integer
		 */
		private HashMap typeCounts;

		private int globalIndex;

		private LocalChannelConnector() {
			typeCounts = new HashMap();
			globalIndex = 0;
			localChannels = new ArrayList();
		}

		public void registerChannel(LocalChannel localChannel) {
			localChannels.add(localChannel);
		}

		/**
		 * Indices are set before serialization so that every copy carries the same numbers. The
		 * first message overall gets global index 0.
		 */
		public void sendMessage(MessageContainer messageContainer) {
			messageContainer.setTypeIndex(getTypedIndex(messageContainer.getType()));
			messageContainer.setGlobalIndex(globalIndex);
			globalIndex++;
			
			// do serialization here to be sure that all users get the same
			// message
			new MessageSending(NetworkUtilities.objectToByteArray(messageContainer)).run();
		}
		
		/**
		 * Per-type counter starting at 0. The first message of a type gets 0, and the third gets
		 * 2.
		 */
		private int getTypedIndex(String type) {
			Integer count = (Integer) typeCounts.get(type);
			if (count == null) {
				count = new Integer(0);
			} else {
				count = new Integer(count.intValue()+1);
			}
			typeCounts.put(type, count);
			return count.intValue();
		}

		private class MessageSending implements Runnable {
			private final byte[] bytes;

			/**
			 * Create a new <CODE>MessageSending</CODE> issuing the
			 * sending of the given message.
			 *
			 * @param bytes
			 *            message that's supposed to be sent.
			 *
			 */
			public MessageSending(byte[] bytes) {
				this.bytes = bytes;
			}

			/**
			 * Fires the <CODE>MessageEvent</CODE> and returns.
			 *
			 * @see java.lang.Runnable#run()
			 *
			 */
			public void run() {
				// A fresh copy is deserialized for each channel, so listeners never share one
				// container. run is called directly, so delivery is synchronous on the sender's
				// thread.
				for (int i=0;i<localChannels.size();i++) {
					MessageContainer msg = (MessageContainer)
							NetworkUtilities.byteArrayToObject(bytes);
					((LocalChannel) localChannels.get(i)).fireMessageEvent(msg);
				}
			}
		}
	}
}
