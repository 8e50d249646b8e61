package synevio;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that is equal only to itself and to its own user object, compared by identity.
 */
class IdentityTreeNode extends DefaultMutableTreeNode {
    
    IdentityTreeNode(Object obj, boolean b) {
    	super(obj, b);
    }

	@Override
	public boolean equals(Object otherrec) {
		return this == otherrec || getUserObject() == otherrec;
	}
}
