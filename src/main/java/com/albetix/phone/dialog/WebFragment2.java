package com.albetix.phone.dialog;

/**
 * The same web sheet as WebFragment, under the name the bet pages use.
 */
public class WebFragment2 extends WebFragment {
}
