/*
 * Builds and opens the hybrid-encrypted SecureMessage. create turns the payload into JSON,
 * encrypts it with an AES key, and then RSA-encrypts that key for the recipient. decode reverses
 * these steps with the recipient's private key. The AES key is carried as Java-serialized bytes,
 * so decode must read it back through a restricted ObjectInputStream. The payload is written with
 * Jackson but read with Gson.
 */
package it.selnomex.mondo.auth.security;

import com.google.gson.Gson;

import it.selnomex.mondo.auth.security.utils.AESEncryptionUtils;
import it.selnomex.mondo.auth.security.utils.RSAEncryptionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.Key;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.codehaus.jackson.map.SerializationConfig;

public class SecureMessageFactory {

  /**
   * Dates are written as text instead of numeric timestamps, and the output is pretty-printed. The
   * sender's public key, not the recipient's, is stored in the result so that the receiver learns
   * who sent it.
   */
  public static SecureMessage create(Object data, Key aes_key, RSAPublicKey publicKey_mitt, RSAPublicKey publicKey_dest) throws Exception {
    String json_data = null;
    ObjectWriter ow = new ObjectMapper().configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false)
        .writer().withDefaultPrettyPrinter();
    try {
      json_data = ow.writeValueAsString(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String encrypted_data = AESEncryptionUtils.encrypt(json_data, aes_key);
    // The key travels as serialized-object bytes. They are base64-encoded before the RSA step and
    // base64-encoded again after it, so decode has to undo both layers in reverse order.
    String aes_key_base64 = DatatypeConverter.printBase64Binary(toByteArray(aes_key));
    String key_encrypted = DatatypeConverter.printBase64Binary( RSAEncryptionUtils.encrypt(aes_key_base64, publicKey_dest));
    return new SecureMessage(encrypted_data, key_encrypted, publicKey_mitt.getModulus(),  publicKey_mitt.getPublicExponent());
  }

  /**
   * A fresh AES key is generated for each call, so two messages never share a key unless the
   * caller passes one to the other overload.
   */
  public static SecureMessage create(Object data, RSAPublicKey publicKey_mitt, RSAPublicKey publicKey_dest) throws Exception {
    return create(data, AESEncryptionUtils.generateKey(), publicKey_mitt, publicKey_dest);
  }

  public static <E> UnSecureMessage<E> decode(SecureMessage message, RSAPrivateKey privateKey, Class<E> clazz) throws Exception {
    // Decrypt aes_key
    String aes_key_base64 = RSAEncryptionUtils.decrypt(
        DatatypeConverter.parseBase64Binary(message.getAes_key()), privateKey);
    // Undoes the inner base64 layer and leaves the Java-serialized key bytes.
    byte[] bytes_aes = DatatypeConverter.parseBase64Binary(aes_key_base64);

    // Only the AES key's own classes are read from the key part, no other object is built
    ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(bytes_aes)) {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // "[B" is the JVM name for byte[], which the serialized key bytes also need. Any other
        // class name aborts decode with InvalidClassException.
        if (!desc.getName().equals(SecretKeySpec.class.getName()) && !desc.getName().equals("[B"))
          throw new InvalidClassException(desc.getName(), "not an AES key");
        return super.resolveClass(desc);
      }
    };
    Key key_aes = (Key) is.readObject();

    // Decode data
    String data = AESEncryptionUtils.decrypt( message.getEncrypted_data(),	key_aes);
    is.close();
    
    // With a null class the key and data are still decrypted, so failures still throw, but the
    // caller gets null instead of a message.
    if(clazz == null) return null;
    // Because Jackson writes the JSON and Gson reads it, a payload type must have field names and
    // a date format that both libraries handle.
    Gson gson = new Gson();
    return new UnSecureMessage<E>(gson.fromJson(data, clazz), key_aes, message.getModulus(), message.getExponent());
  }

  // Java-serializes the object into a byte array
  private static byte[] toByteArray(Object obj) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ObjectOutputStream os = new ObjectOutputStream(out);
    os.writeObject(obj);
    return out.toByteArray();
  }

}
