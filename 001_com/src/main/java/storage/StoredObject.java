package storage;

/**
 * An object that ObjectSerializer writes under tag 4: its type, then its bytes.
 */
public interface StoredObject {
	int getType();

	byte[] getData();
}
