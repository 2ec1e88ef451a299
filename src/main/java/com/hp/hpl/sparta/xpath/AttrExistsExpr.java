package com.hp.hpl.sparta.xpath;

/**
 * Expression that tests for the existence of an attribute.
 * 
 * Examples:
 * <UL>
 * <LI>ISBN
 * <LI>xml:lang
 * </UL>
 */
public class AttrExistsExpr extends AttrExpr {
	/**
	 * Package-private, so only classes in this package create these.
	 */
	AttrExistsExpr(String pName) {
		super(pName);
	}
	
	/**
	 * @see com.hp.hpl.sparta.xpath.BooleanExpr#accept(com.hp.hpl.sparta.xpath.BooleanExprVisitor) 
	 */
	public void accept(BooleanExprVisitor pVisitor) throws XPathException {
		pVisitor.visit(this);
	}

	/**
	 * Wraps the superclass text in brackets, giving the predicate form shown in the examples.
	 */
	public String toString() {
		return "[" +  super.toString() + "]";
	}
}
