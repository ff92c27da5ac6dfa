/*
 * Named list of MondoMessage entries; all behaviour comes from ArrayList.
 */
package it.selnomex.mondo.auth.model;

import java.util.ArrayList;

public class MondoMessageList extends ArrayList<MondoMessage> {

  private static final long serialVersionUID = 7606203857427011912L;

}
