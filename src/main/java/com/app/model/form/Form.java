package com.app.model.form;

import java.io.Serializable;

/**
 * Base of what one screen hands the next.
 */
public class Form implements Serializable {
}
