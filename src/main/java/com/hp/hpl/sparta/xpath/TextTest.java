package com.hp.hpl.sparta.xpath;

/**
 * Node test that matches text nodes.
 * 
 * Examples:
 * <UL>
 * <LI>h:a/text()
 * <LI>h:em//text() 
 * </UL>
 */
public class TextTest extends NodeTest {
static final TextTest INSTANCE = new TextTest();
	private TextTest() {}

	public void accept(Visitor pVisitor) throws XPathException {
		pVisitor.visit(this);
	}
	
	/**
	 * @see com.hp.hpl.sparta.xpath.NodeTest#isStringValue() 
	 */
	public boolean isStringValue() {
		// True here but false in the element tests, because text() selects text nodes rather than
		// elements.
		return true;
	}
	
	public String toString() {
		return "text()";
	}
}
