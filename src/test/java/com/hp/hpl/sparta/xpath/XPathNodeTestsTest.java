/*
 * Parses a small document and checks XPath selection by attribute test, 1-based position, text()
 * and a parent step, with null for no match. It then checks that XPath.get prints each expression
 * as written, and that only expressions ending in text() report a string value.
 */
package com.hp.hpl.sparta.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.sparta.Document;
import com.hp.hpl.sparta.Parser;

import org.junit.Test;

public class XPathNodeTestsTest {

    @Test
    public void nodeTestsSelectAndPrintAsWritten() throws Exception {
        Document doc = Parser.parse("<r><b id='1'>x<i>y</i></b><b>z</b></r>");
        assertEquals("x", doc.xpathSelectString("/r/*[@id]/text()"));
        assertEquals("z", doc.xpathSelectString("/r/b[2]/text()"));
        assertEquals("1", doc.xpathSelectElement("/r/b/i").xpathSelectElement("..").getAttribute("id"));
        // Only two b elements exist, so position 3 matches nothing.
        assertNull(doc.xpathSelectElement("/r/b[3]"));
        assertNull(doc.xpathSelectElement("/r/*[@name]"));

        assertEquals("/r/*[@id]/text()", XPath.get("/r/*[@id]/text()").toString());
        assertEquals("r/b[2]/..", XPath.get("r/b[2]/..").toString());
        assertTrue(XPath.get("r/b/text()").isStringValue());
        assertFalse(XPath.get("r/*").isStringValue());
        assertFalse(XPath.get("r/b/..").isStringValue());
    }
}
