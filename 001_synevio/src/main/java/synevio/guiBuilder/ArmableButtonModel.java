/*
 * Button model whose armed flag stays true while the button is pressed; with BuilderFlags.bypass
 * on, the flag simply follows isPressed() and ignores the argument.
 */
package synevio.guiBuilder;

import javax.swing.DefaultButtonModel;

class ArmableButtonModel extends DefaultButtonModel
{
    final RoundedButton owner;
    
    ArmableButtonModel(final RoundedButton owner2)
    {
        this.owner = owner2;
    }
    
    @Override
    public void setArmed(final boolean b)
    {
        boolean b2 = this.isPressed();
        if (!BuilderFlags.bypass) {
            b2 = (b2 ? true : b);
        }
        super.setArmed(b2);
    }

}
