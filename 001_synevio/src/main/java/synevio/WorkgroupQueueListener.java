/*
 * Receives Smack workgroup queue events for one ChatRoom. When the user leaves the queue, it
 * prints a message, shows a MessageDialog over AppConfig.mainFrame and passes PresenceState.CLOSE
 * to the room's handler. Joining the queue and updates to position or wait time only print a fixed
 * text.
 */
package synevio;

import synevio.SynevioLocales;

import org.jivesoftware.smackx.workgroup.user.QueueListener;

class WorkgroupQueueListener implements QueueListener {

	final ChatRoom owner;
	private static final String encodedStrings[];
	
	static {
		String as[] = new String[7];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		encodedStrings = as;
	}
	
	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String s) {
		// Uses the same position-mod-5 XOR scheme as SupportParamsWindow.decode, but with its own
		// key values.
		char ac[] = s.toCharArray();
		int i = 0;
		while (i < ac.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 84;
				break;
			}
			ac[i] = (char) (ac[i] ^ key);
			i++;
		}
		return new String(ac).intern();
	}
	
	WorkgroupQueueListener(ChatRoom chatroom) {
		owner = chatroom;
	}

	public void departedQueue() {
		System.out.println(encodedStrings[1]);
		new MessageDialog(AppConfig.mainFrame, false, SynevioLocales.getText(encodedStrings[4]), encodedStrings[2], SynevioLocales.getText(encodedStrings[3]));
		// The CLOSE state goes to the handler of this listener's room once the dialog has been
		// constructed.
		ChatRoom.getHandler(owner).handle(PresenceState.CLOSE);
	}

	public void joinedQueue() {
		System.out.println(encodedStrings[5]);
	}

	/**
	 * The new position i is not used. Only a fixed text is printed.
	 */
	public void queuePositionUpdated(int i) {
		System.out.println(encodedStrings[0]);
	}

	public void queueWaitTimeUpdated(int i) {
		System.out.println(encodedStrings[6]);
	}
}
