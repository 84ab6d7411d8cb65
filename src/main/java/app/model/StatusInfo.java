/*
 * Status value built from a numeric code and a message string.
 */
package app.model;

public class StatusInfo {
    public StatusInfo(int code, String message) {
    }
}
