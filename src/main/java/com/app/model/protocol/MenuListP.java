/*
 * Has no fields of its own; everything it holds comes from BaseProtocol.
 */
package com.app.model.protocol;

public class MenuListP extends BaseProtocol {
}
