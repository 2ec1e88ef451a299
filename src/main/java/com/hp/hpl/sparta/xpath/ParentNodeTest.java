package com.hp.hpl.sparta.xpath;

/**
 * Node test that matches the parent element of the context element.
 * 
 * Examples:
 * <UL>
 * <LI>h:body/h:p/..
 * <LI>..
 * </UL>
 */
public class ParentNodeTest extends NodeTest {
/**
 * One shared instance; the private constructor prevents any other from being made.
 */
static final ParentNodeTest INSTANCE = new ParentNodeTest();
	private ParentNodeTest() {}

	public void accept(Visitor pVisitor) throws XPathException {
		pVisitor.visit(this);
	}
	
	/**
	 * @see com.hp.hpl.sparta.xpath.NodeTest#isStringValue() 
	 */
	public boolean isStringValue() {
		// The parent is an element, never text, so this is false.
		return false;
	}
	
	public String toString() {
		return "..";
	}

}
