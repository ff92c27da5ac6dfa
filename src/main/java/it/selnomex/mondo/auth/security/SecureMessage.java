/*
 * Serializable envelope for one encrypted payload. It holds the AES-encrypted data, the AES key
 * encrypted for the recipient, and the sender's RSA public modulus and exponent. It can be built
 * from fields or from a string-keyed map, and toMap produces the same map shape. The map keys are
 * shared by both directions, so they form the wire format.
 */
package it.selnomex.mondo.auth.security;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class SecureMessage implements Serializable{

  private static final long serialVersionUID = 2032734248998038259L;

  /**
   * These keys are read by the map constructor and written by toMap. Renaming one on only one side
   * breaks the round trip.
   */
  public static final String DATA = "data";
  public static final String KEY = "key";
  public static final String MODULUS = "m";
  public static final String EXPONENT = "e";

  public String encrypted_data; // Data encrypted with aes_key
  public String aes_key; // aes_key encrypted with destination public key
  public BigInteger modulus; // Public couple modulus e esponent of the mittent
  public BigInteger exponent;

  public SecureMessage() {
  }

  /**
   * A missing key leaves its field null. A value of the wrong type, such as a String under
   * MODULUS, throws ClassCastException.
   */
  public SecureMessage(Map<String, Object> data) {
    this.encrypted_data =  (String) data.get(DATA);
    this.aes_key =  (String) data.get(KEY);
    this.modulus =  (BigInteger) data.get(MODULUS);
    this.exponent =  (BigInteger) data.get(EXPONENT);
  }
  
  public SecureMessage(String encrypted_data, String aes_key, BigInteger modulus, BigInteger exponent) {
    super();
    this.encrypted_data = encrypted_data;
    this.aes_key = aes_key;
    this.modulus = modulus;
    this.exponent = exponent;
  }

  public String getEncrypted_data() {
    return encrypted_data;
  }

  public void setEncrypted_data(String encrypted_data) {
    this.encrypted_data = encrypted_data;
  }

  public String getAes_key() {
    return aes_key;
  }

  public void setAes_key(String aes_key) {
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


  /**
   * Gives the inverse of the map constructor: new SecureMessage(m.toMap()) restores every field.
   * Null fields are stored as null values, not dropped.
   */
  public Map<String, Object> toMap(){
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(DATA, this.encrypted_data);
    map.put(KEY, this.aes_key);
    map.put(MODULUS, this.modulus);
    map.put(EXPONENT, this.exponent);
    return map;
  }

  @Override
  public String toString() {
    return "SecurityMessage [encrypted_data=" + encrypted_data + ", aes_key=" + aes_key + ", modulus=" + modulus + ", exponent=" + exponent + "]";
  }

}
