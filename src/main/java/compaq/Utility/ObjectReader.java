package compaq.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * This class is used to read Objects from a file, one at a time.
 * An instance of this class is created with a File to filename to read,
 * an then calls to readObject() are used to read each object one at a time.
 *
 */

public class ObjectReader {
    File file;
    FileInputStream fi;
    java.io.ObjectInputStream ois;
    java.io.DataInputStream dis;
    java.io.ByteArrayInputStream bais;
    byte[] buffer;
    public ObjectReader(File file)throws IOException {
        try {
            this.file=file;
            this.fi = new FileInputStream(this.file);
            dis = new DataInputStream(fi);
            int len = dis.readInt();
            buffer=new byte[len];
            bais=new ByteArrayInputStream(buffer);
            len = dis.readInt();
            dis.readFully(buffer, 0, len);
            ois = new ObjectInputStream(bais);
        }catch(IOException e) {
            if (fi != null) fi.close();
            throw e;
        }
    }
    public Object readObject() {
        try {
            int len = dis.readInt();
            dis.readFully(buffer, 0, len);
            bais.reset();
            return ois.readObject();
        }
        catch(Exception e) {
        System.out.println("ObjectReader exception "+e);
        }
        return null;
    }
    public int readInt() {
         
        try {
        int len = dis.readInt();
        dis.readFully(buffer, 0, len);
        bais.reset();
        return ois.readInt();
        }
        catch(Exception e) {
        System.out.println("ObjectReader exception "+e);
        }
        return 0;
    }
}
