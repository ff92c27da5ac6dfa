package it.selnomex.mondo.auth.security;

/**
 * Response whose payload is a SecureMessage; the request, type and message are passed on unchanged
 * to the parent constructor.
 */
public class SecureResponse extends Response<SecureMessage>{

  public SecureResponse(Object request, Object type, SecureMessage secure_message) {
    super(request, type, secure_message);
  }

}
