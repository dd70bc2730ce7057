package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

/**
 * Base of the driver groups of MyDriverActivity.
 */
public class DriverBaseBean implements Serializable {
}
