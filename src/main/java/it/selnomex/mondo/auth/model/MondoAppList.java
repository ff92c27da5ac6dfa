/*
 * Named list of Applicazione entries; all behaviour comes from ArrayList.
 */
package it.selnomex.mondo.auth.model;

import java.util.ArrayList;

public class MondoAppList extends ArrayList<Applicazione> {

  private static final long serialVersionUID = 269136836062012004L;

}
