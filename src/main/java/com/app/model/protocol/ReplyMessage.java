/*
 * Adds nothing to BaseProtocol; it serves only as a distinct answer type.
 */
package com.app.model.protocol;

public class ReplyMessage extends BaseProtocol {
}
