/*
 * An answer that declares no fields beyond BaseProtocol's.
 */
package com.app.model.protocol;

public class FishesP extends BaseProtocol {
}
