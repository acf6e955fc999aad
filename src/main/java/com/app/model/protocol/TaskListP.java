/*
 * Has no fields or methods beyond those inherited from BaseProtocol.
 */
package com.app.model.protocol;

public class TaskListP extends BaseProtocol {
}
