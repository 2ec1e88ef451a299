package com.hp.hpl.sparta.xpath;

/**
 * Node test that matches all element nodes.
 * 
 * Examples:
 * <UL>
 * <LI>/h:html/h:body/h:div/*
 * <LI>p:sections/*
 * </UL>
 */
public class AllElementTest extends NodeTest {
/**
 * Stateless, so one shared instance serves every use; the private constructor keeps it the only
 * one.
 */
static final AllElementTest INSTANCE = new AllElementTest();
	private AllElementTest() {}

	public void accept(Visitor pVisitor) {
		pVisitor.visit(this);
	}
	
	/**
	 * @see com.hp.hpl.sparta.xpath.NodeTest#isStringValue() 
	 */
	public boolean isStringValue() {
		return false;
	}
	
	public String toString() {
		return "*";
	}

}
