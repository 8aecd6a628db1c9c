// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.packet;

public abstract class IQ extends o {
    public enum Type {
        get, set, result, error
    }

    private final String childElementName;
    private Type type = Type.get;

    protected IQ(String childElementName) {
        this.childElementName = childElementName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getChildElementName() {
        return childElementName;
    }

    protected abstract IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml);

    @Override
    public CharSequence toXML() {
        IQChildElementXmlStringBuilder child = getIQChildElementBuilder(new IQChildElementXmlStringBuilder());
        return "<iq" + attributes() + " type='" + type + "'>" + (child == null ? "" : child) + "</iq>";
    }

    public static class IQChildElementXmlStringBuilder {
        private final StringBuilder sb = new StringBuilder();

        public IQChildElementXmlStringBuilder append(CharSequence s) {
            sb.append(s);
            return this;
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}
