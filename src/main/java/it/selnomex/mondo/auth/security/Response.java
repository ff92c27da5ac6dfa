/*
 * Generic holder of a request, a type and a value, of which only the value is readable.
 */
package it.selnomex.mondo.auth.security;

public class Response<E> {

  private Object request;
  private Object type;
  private E value;

  public Response(Object request, Object type, E value) {
    super();
    this.request = request;
    this.type = type;
    this.value = value;
  }

  public E getValue() {
    return value;
  }

}
