/*
 * Holds the result of SecureMessageFactory.decode. It keeps the parsed payload, the AES key
 * recovered from the envelope, and the sender's RSA modulus and exponent, which together rebuild
 * the sender's public key.
 */
package it.selnomex.mondo.auth.security;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.Key;

// Versione non cifrata dei dati
public class UnSecureMessage<E> implements Serializable{

  private static final long serialVersionUID = 2032715248998038259L;
 
  public E data;
  /**
   * This is the same key that encrypted the incoming data, so a caller can reuse it with the
   * create overload that accepts a key.
   */
  public Key aes_key;
  public BigInteger modulus;
  public BigInteger exponent;

  /**
   * Every field stays null until it is set.
   */
  public UnSecureMessage() {
  }

  public UnSecureMessage(E data, Key aes_key, BigInteger modulus, BigInteger exponent) {
    super();
    this.data = data;
    this.aes_key = aes_key;
    this.modulus = modulus;
    this.exponent = exponent;
  }

  public E getData() {
    return data;
  }

  public void setData(E data) {
    this.data = data;
  }

  public Key getAes_key() {
    return aes_key;
  }

  public void setAes_key(Key aes_key) {
    this.aes_key = aes_key;
  }

  public BigInteger getModulus() {
    return modulus;
  }

  public void setModulus(BigInteger modulus) {
    this.modulus = modulus;
  }

  public BigInteger getExponent() {
    return exponent;
  }

  public void setExponent(BigInteger exponent) {
    this.exponent = exponent;
  }

  @Override
  public String toString() {
    return "UnSecureMessage [data=" + data + ", aes_key=" + aes_key + ", modulus=" + modulus + ", exponent=" + exponent + "]";
  }


}
