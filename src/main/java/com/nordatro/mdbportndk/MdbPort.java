/*
 * Opens a serial device through the native library "mdbport" and exposes it as Java streams and as
 * native read, write and parity calls. The constructor first checks file access, and if the device
 * is not both readable and writable it runs the configured su binary to change permissions before
 * calling the native open. The returned descriptor backs one input and one output stream. The
 * Builder and the shorter constructors only supply defaults and end in the six-argument
 * constructor.
 */
package com.nordatro.mdbportndk;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Mdb Serial Port Access in this class.
 */
public final class MdbPort {
	private static final String TAG = "MdbPort";
	
	public static final String DEFAULT_SU_PATH = "/system/bin/su";
    public static final String DEFAULT_XSU_PATH = "/system/xbin/su";
    
    /**
     * Shared by every port in the process and read only inside the constructor, so a change
     * affects only ports constructed afterwards.
     */
    private static String sSuPath = DEFAULT_SU_PATH;

	static {
		// Runs once when the class is first used, so the native methods are bound before any
		// constructor calls open.
		System.loadLibrary("mdbport");
	}

	/**
	 * A null argument is ignored and the previous path stays in effect.
	 */
	public static void setSuPath(String suPath) {
		if(suPath == null) {
			return;
		}
		sSuPath = suPath;
	}

	public static String getSuPath() {
		return sSuPath;
	}
	
	/**
	 * Port-settings : baudrate-8-N-1<br>
	 */
	public MdbPort(File device, int baudrate) throws SecurityException, IOException {
		this(device, baudrate, 8, 0, 1, 0);
	}

	/**
	 * Port-settings (parity:0->None; 1->Odd; 2->Even)
	 */
	public MdbPort(File device, int baudrate, int dataBits, int parity, int stopBits)
			throws SecurityException, IOException {
		this(device, baudrate, dataBits, parity, stopBits, 0);
	}

	public MdbPort(File device, int baudrate, int dataBits, int parity, int stopBits, int flags) 
			throws SecurityException, IOException {
		this.device = device;
		this.baudrate = baudrate;
		this.dataBits = dataBits;
		this.parity = parity;
		this.stopBits = stopBits;
		this.flags = flags;
		// An already readable and writable device skips su entirely and goes straight to the
		// native open.
		if(!device.canRead() || !device.canWrite()) {
			try {
				// The command and a trailing exit are written to su's standard input, so waitFor
				// returns once that shell ends. Any failure, including the SecurityException
				// thrown below for a nonzero exit code or still-missing access, is caught, printed
				// and replaced by a new SecurityException.
				Process su = Runtime.getRuntime().exec(sSuPath);
				String cmd = "chmod 777 " + device.getAbsolutePath() + "\n"
						+ "exit\n";
				OutputStream suIn = su.getOutputStream();
				suIn.write(cmd.getBytes());
				suIn.close();
				int exitCode = su.waitFor();
				su.getInputStream().close();
				su.getErrorStream().close();
				if ((exitCode != 0) || !device.canRead()
						|| !device.canWrite()) {
					throw new SecurityException();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new SecurityException();
			}
		}
		
		// A null descriptor is the only native failure checked here, and it becomes an
		// IOException.
		mFd = open(device.getAbsolutePath(), baudrate, dataBits, parity, stopBits, flags);
		if (mFd == null) {
			Log.e(TAG, "native open returns null");
			throw new IOException();
		}
		// Both streams wrap the same descriptor returned by open instead of reopening the path.
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
	}

	// JNI
	private native FileDescriptor open(String path, int baudrate, int dataBits, int parity, int stopBits, int flags);
	public native void close();
	public native void changeParity(int parity);
	public native int read(int[] data, int length);
	public native void write(int address, byte[] data, int length);

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public File getDevice() {
		return device;
	}

	public int getBaudrate() {
		return baudrate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getParity() {
		return parity;
	}

	public int getStopBits() {
		return stopBits;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Closes both streams and then the native side, each in its own try, so a failure in one step
	 * does not stop the next; every exception is swallowed.
	 */
	public void tryClose() {
		try {
			mFileInputStream.close();
		} catch (IOException e) {
		}
		try {
			mFileOutputStream.close();
		} catch (IOException e) {
		}
		try {
			this.close();
		} catch (Exception e) {
		}
	}

	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private File device;
	private int baudrate;
	private int dataBits;
	private int parity;
	private int stopBits;
	private int flags;
	
	public static enum DataBits {
		CS5(5),
		CS6(6),
		CS7(7),
		CS8(8);
		private int dataBit;
		private DataBits(int dataBit) {
			this.dataBit = dataBit;
		}
		public int getDataBit() {
			return this.dataBit;
		}
	}
	public static enum Paritys {
		None(0),
		Odd(1),
		Even(2),
		Mark(3),
		Space(4);
		
		private int parity;
		private Paritys(int parity) {
			this.parity = parity;
		}
		public int getParity() {
			return this.parity;
		}
	}
	public static enum StopBits {
		None(0),
		One(1),
		Two(2);
		private int stopBit;
		private StopBits(int stopBit) {
			this.stopBit = stopBit;
		}
		public int getStopBit() {
			return this.stopBit;
		}
	}
	
	public static Builder newBuilder(File device, int baudrate) {
		return new Builder(device, baudrate);
	}
	public static Builder newBuilder(String devicePath, int baudrate) {
		return new Builder(devicePath, baudrate);
	}
	/**
	 * Starts from the same defaults as the two-argument constructor (8 data bits, parity 0, 1 stop
	 * bit, flags 0), so build can throw the same SecurityException or IOException.
	 */
	public static final class Builder {
		private File device;
		private int baudrate;
		private int dataBits = 8;
		private int parity = 0;
		private int stopBits = 1;
		private int flags = 0;
		
		private Builder(File device, int baudrate) {
			this.device = device;
			this.baudrate = baudrate;
		}
		private Builder(String devicePath, int baudrate) {
			this(new File(devicePath), baudrate);
		}
		public Builder dataBits(int dataBits) {
			this.dataBits = dataBits;
			return this;
		}
		public Builder parity(int parity) {
			this.parity = parity;
			return this;
		}
		public Builder stopBits(int stopBits) {
			this.stopBits = stopBits;
			return this;
		}
		public Builder flags(int flags) {
			this.flags = flags;
			return this;
		}
		public MdbPort build() throws SecurityException, IOException {
			return new MdbPort(device, baudrate, dataBits, parity, stopBits, flags);
		}
	}
}
