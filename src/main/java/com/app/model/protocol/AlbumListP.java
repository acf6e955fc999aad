/*
 * An answer that declares no fields beyond BaseProtocol's.
 */
package com.app.model.protocol;

public class AlbumListP extends BaseProtocol {
}
