/*
 * An empty subclass; all of its state comes from BaseProtocol.
 */
package com.app.model.protocol;

public class RewardP extends BaseProtocol {
}
