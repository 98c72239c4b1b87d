/*
 * A node holding one string and a link to its parent node, so nodes chain upward toward a root.
 */
package org.pellerio.xbean;

public class StringTreeNode {
	private String str;
	private StringTreeNode parent;
	public StringTreeNode(String str,StringTreeNode parent)
	{
		this.str =str;
		this.parent = parent;
	}
	/**
	 * Leaves both the string and the parent null until the setters are called.
	 */
	public StringTreeNode()
	{
		
	}
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public StringTreeNode getParent() {
		return parent;
	}
	public void setParent(StringTreeNode parent) {
		this.parent = parent;
	}
}
