/*
 * Empty interface with no methods; UploadTask's listener field holds an anonymous implementation.
 */
package groupspace.upload;

public interface ProgressListener {

}
