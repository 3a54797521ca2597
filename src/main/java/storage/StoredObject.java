package storage;

/**
 * An object that ObjectSerializer writes under tag 4: its type, then its bytes. Reading it back
 * hands both to a fresh object from the serializer's factory.
 */
public interface StoredObject {
	int getType();

	byte[] getData();

	void setType(int type);

	void setData(byte[] data);
}
