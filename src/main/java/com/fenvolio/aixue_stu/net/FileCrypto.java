/*
 * Encrypts and decrypts strings, byte arrays and whole files with DES, using a key built from the
 * bytes of a password string, and offers a SHA-1 helper. desEncrypt and desDecrypt do the cipher
 * work. The Bytes and Base64String helpers wrap that output in Base64 text, and
 * encryptFile/decryptFile apply those helpers to the file one chunk at a time. The Stream pair
 * instead runs the raw cipher over the whole file without Base64, so a file must be decrypted by
 * the same method family that encrypted it. The chunked and string helpers log failures through
 * LogUtil2, while the Stream and DES methods rethrow them.
 */
package com.fenvolio.aixue_stu.net;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class FileCrypto {
	/**
	 * Charset for text and Base64 bytes; password bytes instead use the platform default charset
	 * through getBytes().
	 */
	private static String charsetName = "UTF-8";

	/*加 密 2 文 件*/
	public static void encryptFile(String oldFile, String newFile, String password) {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		byte[] temp = new byte[1024];// read blocks of 1024 bytes
		try {
			fin = new FileInputStream(oldFile);
			fout = new FileOutputStream(newFile);
			int read;
			// Each chunk is encrypted on its own, so the output is a sequence of independent
			// Base64 blocks rather than one ciphertext, and decryptFile depends on that layout.
			while ((read = fin.read(temp)) > 0) {
				// Arrays.copyOf trims the buffer to the bytes actually read, e.g. a 2500-byte file
				// gives chunks of 1024, 1024 and 452 bytes.
				byte[] sealed = FileCrypto.encryptBytes(Arrays.copyOf(temp, read), password); // 对读到的块加密
				if (sealed == null) {
					throw new IOException("Encryption failed");
				}
				fout.write(sealed);
			}
		} catch (FileNotFoundException e) {
			LogUtil2.INSTANCE.logError("Error" + e.toString());
		} catch (IOException e) {
			LogUtil2.INSTANCE.logError("Error" + e.toString());
			// A read, write or encryption error deletes the partial output so no truncated file is
			// left; the caller gets no signal beyond the log.
			new File(newFile).delete();
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				LogUtil2.INSTANCE.logError("Error" + e.toString());
			}
		}
	}

	/*解 密 文 件*/
	public static void decryptFile(String oldFile, String newFile, String password) {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		byte[] temp = new byte[1395];// one encrypted 1024-byte block: 1032 DES bytes as Base64 with line breaks
		try {
			fin = new FileInputStream(oldFile);
			fout = new FileOutputStream(newFile);
			int read;
			// Each read must return exactly one encrypted chunk as written by encryptFile; only
			// the final chunk may be shorter.
			while ((read = fin.read(temp)) > 0) {
				byte[] plain = FileCrypto.decryptBytes(Arrays.copyOf(temp, read), password); // 读新文件使用密钥解码
				if (plain == null) {
					throw new IOException("Decryption failed");
				}
				fout.write(plain);
			}
		} catch (FileNotFoundException e) {
			LogUtil2.INSTANCE.logError("Error" + e.toString());
		} catch (IOException e) {
			LogUtil2.INSTANCE.logError("Error" + e.toString());
			new File(newFile).delete();
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				LogUtil2.INSTANCE.logError("Error" + e.toString());
			}
		}
	}

	/* 加密文件，可用 decryptFileStream 解密 */
	public static void encryptFileStream(String oldFile, String newFile, String password) throws Exception {
		InputStream fis = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			// DESKeySpec uses only the first 8 password bytes and throws InvalidKeyException when
			// there are fewer than 8.
			byte[] passwordBytes = password.getBytes();
			SecretKey key = factory.generateSecret(new DESKeySpec(passwordBytes));
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			fis = new FileInputStream(oldFile);
			os = new FileOutputStream(newFile);
			is = new CipherInputStream(fis, cipher);
			int numberBytes = 0;
			byte[] bytes = new byte[1024];

			while ((numberBytes = is.read(bytes)) > 0) {
				os.write(bytes, 0, numberBytes);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			is.close();
			fis.close();
			os.close();
		}

	}

	/* 文件解密 */
	public static void decryptFileStream(String oldFile, String newFile, String password) throws Exception {
		InputStream is = null;
		OutputStream fos = null;
		OutputStream os = null;
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			byte[] passwordBytes = password.getBytes();
			SecretKey key = factory.generateSecret(new DESKeySpec(passwordBytes));
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] bytes = new byte[1024];
            is = new FileInputStream(oldFile);
            fos = new FileOutputStream(newFile);
            // CipherOutputStream decrypts while writing, but the last block is only finished when
            // os is closed, so os must be closed before fos.
            os = new CipherOutputStream(fos, cipher);

            int numberBytes = 0;
            while ((numberBytes = is.read(bytes)) >= 0) {
                os.write(bytes, 0, numberBytes);
            }
		} catch (Exception e) {
			throw e;
		} finally {
			os.close();
			is.close();
			fos.close();
		}

	}

	public static String encryptBase64String(String text, String password) {
		// Null or empty text is returned unchanged; any failure makes the result null.
		if (text != null && text.length() > 0) {
			try {
				byte[] bb = desEncrypt(text.getBytes(charsetName), password);
				// Base64.DEFAULT adds a line break every 76 characters plus a trailing newline,
				// and the Base64.decode call in decryptBase64String accepts that format.
				text = new String(Base64.encode(bb, Base64.DEFAULT));
			} catch (Exception ex) {
				LogUtil2.INSTANCE.logError("Error" + ex.toString());
				text = null;
			}
		}
		return text;
	}

	public static byte[] encryptBytes(byte[] btesR, String password) {
		byte[] resultd = null;
		if (btesR != null && btesR.length > 0) {
			try {
				byte[] bytesS = desEncrypt(btesR, password);
				// The result is Base64 text as bytes, not raw ciphertext; it is null for null or
				// empty input and on any error.
				resultd = Base64.encode(bytesS, Base64.DEFAULT);
			} catch (Exception ex) {
				LogUtil2.INSTANCE.logError("Error" + ex.toString());
			}
		}
		return resultd;
	}

	public static String decryptBase64String(String text, String password) {
		// Unlike encryptBase64String, a failure here leaves text unchanged, so the caller gets the
		// encrypted input back instead of null.
		if (text != null && text.length() > 0) {
			try {
				byte[] bytesD = Base64.decode(text, Base64.DEFAULT);// base64
																	// 编码解密
				bytesD = desDecrypt(bytesD, password);
				text = new String(bytesD, charsetName);
				/*首先运用base64编码，解密，后运用DES算法解密*/
			} catch (Exception ex) {
				LogUtil2.INSTANCE.logError("Error" + ex.toString());
			}
		}
		return text;
	}

	public static byte[] decryptBytes(byte[] bytesR, String password) {
		byte[] resultD = null;
		if (bytesR != null && bytesR.length > 0) {
			try {
				// The input is read as Base64 text, so it must come from encryptBytes or
				// encryptBase64String.
				String s = new String(bytesR, charsetName);
				byte[] bytesD = Base64.decode(s, Base64.DEFAULT);// base64
																	// 编码解密
				bytesD = desDecrypt(bytesD, password);
				resultD = bytesD;
			} catch (Exception ex) {
				LogUtil2.INSTANCE.logError("Error" + ex.toString());
			}
		}
		return resultD;
	}

	/**
	 * SHA1
	 */
	public static byte[] sha1Digest(byte[] b) throws Exception {
		byte[] digester = null;
		try {
			// Returns a 20-byte digest; any exception is passed on to the caller.
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.reset();
			digest.update(b);
			digester = digest.digest();
		} catch (Exception e) {
			throw e;
		}
		return digester;
	}

	/**
	 * DES解密
	 */
	public static byte[] desDecrypt(byte[] rand, String password) throws Exception {
		byte rawKeyData[] = null;
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			byte[] passwordBytes = password.getBytes();
			SecretKey key = factory.generateSecret(new DESKeySpec(passwordBytes));
			// The transformation names only the algorithm, so mode and padding come from the
			// provider default; desEncrypt uses the same string, which keeps the two symmetric.
			Cipher dcipher = Cipher.getInstance("DES");
			dcipher.init(Cipher.DECRYPT_MODE, key);
			// doFinal can throw on a wrong password or a truncated chunk, and the exception
			// reaches the caller.
			rawKeyData = dcipher.doFinal(rand);
		} catch (Exception e) {
			throw e;
		}
		return rawKeyData;
	}

    /**
     * DES加密
     */
    public static byte[] desEncrypt(byte[] rawKeyData, String password) throws Exception {
        byte encryptedData[] = null;
        try {
             // A fresh key and cipher are built on every call, so no state is kept between calls
             // and the same password always gives the same key.
             SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] passwordBytes = password.getBytes();
            SecretKey key = factory.generateSecret(new DESKeySpec(passwordBytes));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedData = cipher.doFinal(rawKeyData);
        } catch (Exception e) {
            throw e;
        }
        return encryptedData;
    }
}
