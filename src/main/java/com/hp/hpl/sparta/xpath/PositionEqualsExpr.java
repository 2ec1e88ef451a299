package com.hp.hpl.sparta.xpath;

/**
 * Expression that tests whether an element's position is equal to some integer.
 * 
 * Examples:
 * <UL>
 * <LI>[1]
 * <LI>[3]
 * </UL>
 */
public class PositionEqualsExpr extends BooleanExpr {
/**
 * Stored exactly as written in the predicate, so [3] keeps 3. No range check is made, so zero or
 * negative values are kept as given.
 */
private final int position_;

	public PositionEqualsExpr(int pPosition) {
		position_ = pPosition;
	}
	
	/**
	 * @see com.hp.hpl.sparta.xpath.BooleanExpr#accept(com.hp.hpl.sparta.xpath.BooleanExprVisitor) 
	 */
	public void accept(BooleanExprVisitor pVisitor) throws XPathException {
		pVisitor.visit(this);
	}

	public int getPosition() {
		return position_;
	}
	
		
	/**
	 * @see java.lang.Object#toString() 
	 */
	public String toString() {
		return "[" + position_ + "]";
	}

}
