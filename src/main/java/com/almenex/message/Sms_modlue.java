package com.almenex.message;

import java.io.Serializable;

/**
 * One entry of the app config's MessageSteal list; nothing reads its fields.
 */
public class Sms_modlue implements Serializable {
}
