package sk.minotra.zombiesnguns.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Whatever save writes, load must read back in the same order. setDefault writes the first record
 * of a fresh store. rmsName lets one handler serve several stores.
 */
public interface RMSHandler {

	/** writes variables to the DataOutputStream */
	public void save(DataOutputStream dos,String rmsName)throws IOException;
	/** read variables from the DataInputStream */
	public void load(DataInputStream dis,String rmsName)throws IOException;

	public void setDefault(DataOutputStream dos,String rmsName)throws IOException;
}
