/*
 * Checks the file and string encryption calls that ProgramStart.call forwards by name. Each test
 * builds its own ProgramStart and writes the same seeded 2500-byte input into the activity's files
 * directory. It then encrypts that input into one file and decrypts it into another, comparing the
 * bytes with the input. The tests also check that a wrong or short password produces no output
 * file or a null string, and that the stream variants round-trip and report a missing input as the
 * string "error:crypto". files() builds the argument map that every file call takes.
 */
package com.fenvolio.aixue_stu.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fenvolio.aixue_stu.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** File and string encryption through MainActivity's channel. */
@RunWith(RobolectricTestRunner.class)
public class FileCryptoTest {

    /**
     * Returns a new mutable map on each call, so a test can overwrite "password" for a failure
     * case without affecting other argument maps. Every call starts with the same password, so
     * encryption and decryption agree unless a test changes it.
     */
    private static Map<String, Object> files(File from, File to) {
        Map<String, Object> args = new HashMap<>();
        args.put("oldFile", from.getPath());
        args.put("newFile", to.getPath());
        args.put("password", "key-8421");
        return args;
    }

    /** 2500 bytes: two whole 1024-byte blocks and a short one, not valid text. */
    private static byte[] plain() {
        // Seeding Random with 7 makes every call return identical bytes, so the tests call plain()
        // again for the expected value instead of keeping the first array.
        byte[] data = new byte[2500];
        new Random(7).nextBytes(data);
        return data;
    }

    @Test
    public void aFileEncryptedInBlocksDecryptsToTheSameBytes() throws Exception {
        ProgramStart program = new ProgramStart();
        File dir = program.main.getFilesDir();
        File plain = new File(dir, "plain.bin");
        File sealed = new File(dir, "sealed.bin");
        File opened = new File(dir, "opened.bin");
        Files.write(plain.toPath(), plain());

        program.call("encryptFile", files(plain, sealed));
        // This only shows that encryption changed the bytes; it says nothing about the output
        // format or its length.
        assertFalse(Arrays.equals(plain(), Files.readAllBytes(sealed.toPath())));
        program.call("decryptFile", files(sealed, opened));
        // The decrypted file must match byte for byte, including the short final block of 2500 - 2
        // × 1024 = 452 bytes.
        assertArrayEquals(plain(), Files.readAllBytes(opened.toPath()));
    }

    @Test
    public void aFailedEncryptionOrDecryptionLeavesNoFileAndNoPlaintext() throws Exception {
        ProgramStart program = new ProgramStart();
        File dir = program.main.getFilesDir();
        File plain = new File(dir, "plain.bin");
        File sealed = new File(dir, "sealed.bin");
        File opened = new File(dir, "opened.bin");
        Files.write(plain.toPath(), plain());
        program.call("encryptFile", files(plain, sealed));

        Map<String, Object> wrongKey = files(sealed, opened);
        wrongKey.put("password", "other-key");
        // Decrypting with a different password must fail without creating the output file at all,
        // not even a partial one.
        program.call("decryptFile", wrongKey);
        assertFalse(opened.exists());
        Map<String, Object> shortKey = files(plain, new File(dir, "short.bin"));
        shortKey.put("password", "key");
        // A three-character password is expected to make file encryption fail before any output
        // file is created.
        program.call("encryptFile", shortKey);
        assertFalse(new File(dir, "short.bin").exists());

        Map<String, Object> text = new HashMap<>();
        text.put("text", "你好, world");
        text.put("password", "key");
        // The same short password makes string encryption return null rather than throw.
        assertNull(program.call("encryptBase64String", text));
    }

    @Test
    public void streamsAndStringsRoundTrip() throws Exception {
        ProgramStart program = new ProgramStart();
        File dir = program.main.getFilesDir();
        File plain = new File(dir, "plain.bin");
        File sealed = new File(dir, "sealed.des");
        File opened = new File(dir, "opened.bin");
        Files.write(plain.toPath(), plain());
        program.call("encryptFileStream", files(plain, sealed));
        program.call("decryptFileStream", files(sealed, opened));
        assertArrayEquals(plain(), Files.readAllBytes(opened.toPath()));
        // A missing input file comes back as the result string "error:crypto" instead of an
        // exception.
        assertEquals("error:crypto", program.call("encryptFileStream", files(new File(dir, "absent"), sealed)));

        Map<String, Object> text = new HashMap<>();
        text.put("text", "你好, world");
        text.put("password", "key-8421");
        // The text contains non-ASCII characters, so the round trip also checks that multi-byte
        // characters survive encoding and Base64.
        String sealedText = (String) program.call("encryptBase64String", text);
        // The same map is reused, so decryption gets the same password and takes the Base64 text
        // under the same "text" key.
        text.put("text", sealedText);
        assertEquals("你好, world", program.call("decryptBase64String", text));
    }
}
