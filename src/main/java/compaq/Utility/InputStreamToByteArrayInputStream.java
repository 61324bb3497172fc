/*
 * Copies an InputStream into a byte array, or into a ByteArrayInputStream over it. The copy is
 * either a fixed count of bytes or everything up to end of stream. Any exception is printed and
 * turned into a null result.
 */
package compaq.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

public class InputStreamToByteArrayInputStream {

   public static ByteArrayInputStream getByteArrayInputStream (InputStream inputStream) {

      byte [] byteArray = getBytes(inputStream);

      if (byteArray == null) return null;
      else return new ByteArrayInputStream(byteArray);
   }

   public static ByteArrayInputStream getByteArrayInputStream (InputStream inputStream, int size) {

      byte [] byteArray = getBytes(inputStream, size);

      if (byteArray == null) return null;
      else return new ByteArrayInputStream(byteArray);
   }

   public static byte[] getBytes(InputStream inputStream, int size) {

      try {

         byte byteArray[] = new byte[size];

         for (int i=0; i<size; i++) {
            // End of stream returns -1, which becomes byte -1, so a short stream is padded rather
            // than failing. This version never closes the stream.
            byteArray[i] = (byte) inputStream.read();
         }
         return byteArray;
      }

      catch (Exception e) {
         System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getBytes()");
         return null;
      }
   }



   public static byte[] getBytes(InputStream inputStream) {

      // Each byte is boxed as an Integer until the length is known.
      Vector v = new Vector(6000);

      int tempInt;
      int counter = 0;

      try {

         // Read the stream byte by byte until its end, then copy the bytes into an array

         while (true) {

            if ((tempInt=inputStream.read()) == -1) {
               break;
            }
            else
               v.addElement(new Integer(tempInt));
         }

         // The stream is closed on success as well as in the catch.
         inputStream.close();
         byte [] byteArray = new byte[v.size()];
         for (int i=0; i<v.size(); i++) {
            // byteValue maps 0..255 to signed bytes, for example 200 becomes -56.
            byteArray[i] = ((Integer) (v.elementAt(i))).byteValue();
         }

         return byteArray;
      }

      catch (Exception e) {
         try { inputStream.close(); } catch (Exception ce) { }
         System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getBytes()");
         return null;
      }
   }

}
