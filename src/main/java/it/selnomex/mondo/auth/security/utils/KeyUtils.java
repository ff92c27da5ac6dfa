/*
 * Reads one Java-serialized object from a file or stream and returns it cast to the caller's type;
 * the path overload delegates to the stream overload, which closes the stream in its finally
 * block.
 */
package it.selnomex.mondo.auth.security.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class KeyUtils {
	
	public static <E> E loadKey(String path, Class<E> clazz) throws Exception {
		return loadKey(new FileInputStream(new File(path)), clazz);
	}
	
	@SuppressWarnings("unchecked")
	public static <E> E loadKey(InputStream inputStream, Class<E> clazz) throws Exception {
		ObjectInputStream ois = null;
		try{
			ois = new ObjectInputStream(inputStream);
			// The cast is unchecked under erasure, so a wrong type fails only where the caller
			// assigns the result.
			E obj = (E) ois.readObject();
			ois.close();
			return obj;
		} catch(Exception ex){
			throw ex;
		} finally {
			inputStream.close();
		}
	}
}
