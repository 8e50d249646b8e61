/*
 * Adds one child to a parent node, checks it is found at index 0, then removes it and checks the
 * parent has no children left.
 */
package synevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A tree node equal to its own user object. */
public class IdentityTreeNodeTest {

	@Test
	public void aParentFindsAndRemovesSuchAChild() {
		IdentityTreeNode parent = new IdentityTreeNode("Strategies", true);
		IdentityTreeNode child = new IdentityTreeNode("Spread", false);
		parent.add(child);
		assertEquals(0, parent.getIndex(child));
		parent.remove(child);
		assertEquals(0, parent.getChildCount());
	}
}
