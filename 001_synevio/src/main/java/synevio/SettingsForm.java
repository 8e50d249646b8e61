/*
 * A FontCheckBox subclass that adds only a serialization version id.
 */
package synevio;

class SettingsForm extends FontCheckBox {
   private static final long serialVersionUID = 1L;
}
