/*
 * Encodes a tree of values into tagged bytes and decodes it back. serialize and deserialize
 * recurse into containers, writing a count and then each element to the same stream, so the
 * nesting is rebuilt in order. StoredObject values are rebuilt through a subclass's createObject,
 * which is why deserialize takes a factory instance.
 */
package com.garlevel.util;

import storage.StoredObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each value is written as a one-byte tag and then its payload. Tags: 0 Integer, 1 String, 2
 * Vector, 3 Hashtable, 4 StoredObject, 5 byte[], 6 Long, 7 Boolean, 8 int[], 9 int[][], 10 null.
 * Writer and reader must agree on them.
 */
public abstract class ObjectSerializer
{
    public static void serialize(Object obj, ByteArrayOutputStream sink) throws IOException
    {
        // DataOutputStream writes straight through to the sink, so the fresh wrapper made by each
        // recursive call keeps the bytes in order.
        DataOutputStream ds = new DataOutputStream(sink);
        // Types not listed below write no bytes at all; null writes its tag alone, so a Vector's
        // count still matches the elements that follow it.
        if(obj == null)
        {
            ds.writeByte((byte)10);
        }
        else if(obj instanceof StoredObject)
        {
            ds.writeByte((byte)4);
            // The layout is the type as an int, the byte count as an int, then the raw bytes.
            ds.writeInt(((StoredObject)obj).getType());
            byte[] data = ((StoredObject)obj).getData();
            ds.writeInt(data.length);
            ds.write(data);
        }
        else if(obj instanceof String) 
        { 
            ds.writeByte((byte)1); 
            // writeUTF prefixes a two-byte length and throws for strings whose encoding exceeds
            // 65535 bytes.
            ds.writeUTF((String)obj); 
        }
        else if(obj instanceof Integer) 
        { 
            ds.writeByte((byte)0); 
            ds.writeInt(((Integer)obj).intValue()); 
        }
        else if(obj instanceof Long) 
        { 
            ds.writeByte((byte)6); 
            ds.writeLong(((Long)obj).longValue()); 
        }
        else if(obj instanceof Vector)
        {
            Vector v = (Vector)obj;
            ds.writeByte((byte)2);
            // For example, a Vector of "a" and 5 encodes as tag 2, count 2, tag 1 with length 1
            // and 'a', then tag 0 and int 5, which is 14 bytes in all.
            ds.writeInt(v.size());
            for(int i=0; i < v.size(); i++)
            {
                serialize(v.elementAt(i), sink);
            }
        }
        else if(obj instanceof Hashtable)
        {
            ds.writeByte((byte)3);
            Hashtable h = (Hashtable)obj;
            // Pairs follow in enumeration order with the key before the value; the reader rebuilds
            // the table by key, so the order does not matter.
            ds.writeInt(h.size());
            Enumeration keys = h.keys();
            while(keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                Object val = h.get(key);
                serialize(key, sink);
                serialize(val, sink);
            }
        }
        else if(obj instanceof byte[])
        {
            byte[] ba = (byte[])obj;
            ds.writeByte((byte)5);
            ds.writeInt(ba.length);
            ds.write(ba, 0, ba.length);
        }
        else if(obj instanceof Boolean)
        {
            ds.writeByte((byte)7);
            ds.writeBoolean(((Boolean)obj).booleanValue());
        }
        else if(obj instanceof int[])
        {
            int[] ia = (int[])obj;
            ds.writeByte((byte)8);
            ds.writeInt(ia.length);
            for(int i=0; i < ia.length; i++)
            {
                ds.writeInt(ia[i]);
            }
        }
        else if(obj instanceof int[][])
        {
            int[][] imat = (int[][])obj;
            ds.writeByte((byte)9);
            ds.writeInt(imat.length);
            for(int i=0; i < imat.length; i++)
            {
                // Each row goes out as a full tagged value, so a null row becomes tag 10.
                serialize(imat[i], sink);
            }
        } 
    }

    public static Object deserialize(ByteArrayInputStream source, ObjectSerializer objFactory) throws IOException
    {
        // An unknown tag returns this plain Object after consuming only the tag byte.
        Object obj = new Object();
        // DataInputStream has no buffer of its own, so nested calls that wrap the same source stay
        // aligned.
        DataInputStream ds = new DataInputStream(source);
        byte type = ds.readByte();
        switch(type)
        {
            case (byte)0:
                obj = new Integer(ds.readInt());
                break;
            case (byte)1: 
                obj = ds.readUTF();
                break;
            case (byte)2:
            {
                int size = ds.readInt();
                Vector v = new Vector(size);
                for(int i=0; i < size; i++)
                {
                    v.addElement(deserialize(source, objFactory));
                }
                obj = v;
                break;
            }
            case (byte)3:
            {
                int size = ds.readInt();
                Hashtable hash = new Hashtable(size);
                for(int i=0; i < size; i++)
                {
                    Object key = deserialize(source, objFactory);
                    Object val = deserialize(source, objFactory);
                    hash.put(key, val);
                }
                obj = hash;
                break;
            }
            case (byte)4:
            {
                int objType = ds.readInt();
                // The reads mirror the writer: type, then byte count, then data. createObject
                // supplies the empty object that receives them.
                StoredObject sobj = objFactory.createObject();
                int numBytes = ds.readInt();
                byte[] b = new byte[numBytes];
                ds.read(b);
                sobj.setType(objType);
                sobj.setData(b);
                obj = sobj;
                break;
            }
            case (byte)5:
            {
                int len = ds.readInt();
                byte[] ba = new byte[len];
                ds.read(ba);
                obj = ba;
                break;
            }
            case (byte)6:
            {
                obj = new Long(ds.readLong());
                break;
            }
            case (byte)7:
            {
                obj = new Boolean(ds.readBoolean());
                break;
            }
            case (byte)8: 
            {
                int len = ds.readInt();
                int[] ia = new int[len];
                for(int i=0; i < ia.length; i++)
                {
                    ia[i] = ds.readInt();
                }
                obj = ia;
                break;
            }
            case (byte)9:
            {
                int len = ds.readInt();
                int[][] imat = new int[len][];
                for(int i=0; i < imat.length; i++)
                {
                    // Rows are read as tagged values, so each must carry tag 8 or 10; a null row
                    // comes back null.
                    imat[i] = (int[])deserialize(source, objFactory);
                }
                obj = imat;
                break;
            }
            case (byte)10:
                obj = null;
                break;
        }
        return obj;
    }

    /**
     * Subclasses return a new StoredObject, and deserialize then sets its type and data.
     */
    public abstract StoredObject createObject();
}
