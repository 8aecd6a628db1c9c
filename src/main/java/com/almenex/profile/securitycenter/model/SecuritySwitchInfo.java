/*
 * Serializable holder for the unlock switches: whether fingerprint unlock and gesture unlock are
 * on, plus the gesture password string. It carries the same kind of data as PasswordSettingInfo,
 * but without a member id.
 */
package com.almenex.profile.securitycenter.model;

import java.io.Serializable;

public class SecuritySwitchInfo implements Serializable {
        /// <summary>
        /// 是否打开指纹解锁
        /// </summary>
        private boolean IsFingerprintOpen;
        /// <summary>
        /// 是否打开手势解锁
        /// </summary>
        private boolean IsGestureOpen;
        /// <summary>
        /// 手势密码
        /// </summary>
        private String GesturePass;

        /**
         * The accessor names drop the "Is" prefix of the capitalised fields; both flags default to
         * false and GesturePass stays null until set.
         */
        public boolean isFingerprintOpen() {
            return IsFingerprintOpen;
        }

        public void setFingerprintOpen(boolean fingerprintOpen) {
            IsFingerprintOpen = fingerprintOpen;
        }

        public boolean isGestureOpen() {
            return IsGestureOpen;
        }

        public void setGestureOpen(boolean gestureOpen) {
            IsGestureOpen = gestureOpen;
        }

        public String getGesturePass() {
            return GesturePass;
        }

        public void setGesturePass(String gesturePass) {
            GesturePass = gesturePass;
        }
}
