/*
 * Declares nothing of its own and relies wholly on BaseProtocol.
 */
package com.app.model.protocol;

public class UpdateP extends BaseProtocol {
}
