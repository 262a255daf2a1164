/*
 * Contract for byte transforms that take a path and data, identified by an integer code.
 */
package app.report.section.transform;

public interface ByteTransformer {

    int getCode();

    byte[] transform(String path, byte[] data);
}
