// Stand-in for Rong IM's Conversation: only the holder of ConversationType.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}
}
