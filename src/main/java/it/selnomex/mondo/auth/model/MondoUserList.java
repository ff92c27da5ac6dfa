/*
 * Named list of MondoUser entries; all behaviour comes from ArrayList.
 */
package it.selnomex.mondo.auth.model;

import java.util.ArrayList;

public class MondoUserList extends ArrayList<MondoUser> {

  private static final long serialVersionUID = -269136836062012004L;

}
