package com.almenex.home.model;

import java.io.Serializable;

/**
 * Reply of /local/found/countshare/.
 */
public class FoundShareEntity implements Serializable {
}
