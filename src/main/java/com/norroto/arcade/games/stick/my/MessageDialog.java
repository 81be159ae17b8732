/*
 * Keeps one shared static popup dialog and a queue of dialogs waiting for it. initDialog must run
 * first: it builds dialogGroup with a box, three wrapped text lines, an okay button and a yes/no
 * pair, and hides it. The show methods set the text and callbacks, choose which buttons are
 * visible and pop the group in with scale actions; hideMessage shrinks and then hides it. Queued
 * dialogs, deduplicated by tag, are shown one per checkOrderedMessages call while no dialog is
 * open.
 */
package com.norroto.arcade.games.stick.my;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

public class MessageDialog {
    
    public static Group dialogGroup = null;
    
    private static MyImage emptyImage;
    /**
     * True from showMessageCore until hideMessage starts the shrink; checkOrderedMessages waits on
     * it.
     */
    public static boolean isOpen = false;
    private static MyLabel infoText, info2Text, info3Text;
    private static MyImage buttonOkayImage;
    private static MyImage yesButtonImage;
    private static MyImage noButtonImage;

    private static Runnable onClick;
    private static Runnable yesClick;
    private static Runnable noClick;
    private static boolean dontShowMessage;

    public static void initDialog()
    {        
        isOpen = false;
        
        dialogGroup = new Group();
        
        emptyImage = new MyImage(dialogGroup, "common/emptytrans.png", 1000, 1000, 0, 0, Scaling.stretch);
        emptyImage.image.setOrigin(Align.center);
        
        // Scaled tenfold about its centre, so while the group is shrunk to 0.1 this image is still
        // full size (0.1 × 10 = 1).
        emptyImage.image.setScale(10);
        
        MyImage mainBox = new MyImage(dialogGroup, "common/box_blue.png", 800, 450, 100, 275, Scaling.stretch);
        
        infoText = new MyLabel(dialogGroup, Generic.font_bold, " ", 750, 100, 125,  575, 25, Align.top, Color.WHITE, false);
        infoText.label.setWrap(true);

        info2Text = new MyLabel(dialogGroup, Generic.font_bold, " ", 750, 100, 125,  475, 25, Align.top, Color.WHITE, false);
        info2Text.label.setWrap(true);

        info3Text = new MyLabel(dialogGroup, Generic.font_bold, " ", 750, 100, 125,  375, 25, Align.top, Color.WHITE, false);
        info3Text.label.setWrap(true);
        
        Texture okTexture = new Texture("common/buttonwithcheck.png");
        
        buttonOkayImage = new MyImage(dialogGroup, okTexture, 800, 100, 100, 305, Scaling.fit);
        buttonOkayImage.image.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideMessage();
                final Runnable click = onClick;
                if( click != null )
                {
                    // Runs 0.3 s later, after the 0.2 s shrink; the callback is the one of this
                    // click, whatever dialog opens meanwhile.
                    Timer.schedule(new Timer.Task(){

                        @Override
                        public void run() {
                            click.run();
                        }

                    }, 0.3f);
                }
            }

        });
        
        yesButtonImage = new MyImage(dialogGroup, okTexture, 300, 100, 150, 305, Scaling.fit);
        yesButtonImage.image.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // hideMessage only starts the 0.2 s shrink, so yesClick runs at once; if it opens
                // another dialog, isOpen is true again and the shrink's last step leaves the group
                // visible.
                hideMessage();
                if( yesClick != null )
                {
                    yesClick.run();
                }
            }

        });
        yesButtonImage.image.setVisible(false);
        
        noButtonImage = new MyImage(dialogGroup, Generic.redTexture, 300, 100, 550, 305, Scaling.fit);
        noButtonImage.image.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideMessage();
                if( noClick != null )
                {
                    noClick.run();
                }
            }

        });
        noButtonImage.image.setVisible(false);
        
        dialogGroup.setVisible(false);
        dialogGroup.setOrigin(Positioner.getScaledX(500), Positioner.getScaledY(500));
    }
    
    /**
     * Only drops the reference; initDialog must run again before any show, since showMessageCore
     * and hideMessage use dialogGroup.
     */
    public static void dispose()
    {
        dialogGroup = null;
    }
    
    /**
     * Applies to one show only: the delayed task resets it to 0, and while it is nonzero
     * hideMessage does nothing.
     */
    private static float buttonDelay = 0;
    
    public static void buttonShowDelay( float seconds )
    {
        buttonDelay = seconds;
    }
    
    
    /**
     * showMessageCore first makes the okay button visible, so the yes/no buttons are switched on
     * after it; onClick is left as it was.
     */
    public static void showYesNoDialog(CharSequence message, CharSequence message2, CharSequence message3, Runnable onyesClick, Runnable onnoClick)
    {
        yesClick = onyesClick;
        noClick = onnoClick;
        
        showMessageCore(message, message2, message3);
        
        buttonOkayImage.image.setVisible(false);
        yesButtonImage.image.setVisible(true);
        noButtonImage.image.setVisible(true);
    }
    
    
    
    private static void showMessageCore(CharSequence message, CharSequence message2, CharSequence message3)
    {
        isOpen = true;
        
        buttonOkayImage.image.setVisible(true);
        yesButtonImage.image.setVisible(false);
        noButtonImage.image.setVisible(false);
        
        infoText.setText(message);
        info2Text.setText(message2);
        info3Text.setText(message3);
        
        dialogGroup.setScale(0.1f);
        dialogGroup.setVisible(true);
        
        // Overshoots to 1.06 in 0.2 s, dips to 0.96 in 0.05 s and settles at 1 in 0.08 s, 0.33 s
        // in all.
        dialogGroup.addAction(Actions.sequence(
            Actions.scaleTo(1.06f, 1.06f, 0.2f),
            Actions.scaleTo(0.96f, 0.96f, 0.05f),
            Actions.scaleTo(1f, 1f, 0.08f) 
        ));
        
        // the okay button pops in only after the configured delay
        if( buttonDelay != 0 )
        {
            // After buttonShowDelay(2), for example, the okay button stays hidden for 2 s and
            // hideMessage is ignored meanwhile; then the button bounces from 0.1 to full size in
            // 0.3 s.
            buttonOkayImage.image.setVisible(false);
            
            Timer.schedule(new Timer.Task(){

                @Override
                public void run() {
                    // a yes/no dialog keeps its own buttons
                    buttonOkayImage.image.setVisible(!yesButtonImage.image.isVisible());
                    buttonOkayImage.image.setScale(0.1f);
                    buttonOkayImage.image.setOrigin(Align.center);
                    buttonOkayImage.image.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.bounceOut));
                    buttonDelay = 0;
                }
            }, buttonDelay);            
        }
        
    }
    
    /**
     * The single-message overloads put the text on the middle line and leave the first and third
     * lines empty.
     */
    public static void showMessage( CharSequence message )
    {
        onClick = null;
        infoText.label.setAlignment(Align.center);
        showMessageCore( "", message, "");
    }
    
    public static void showMessage( CharSequence message, Runnable onClick )
    {
        MessageDialog.onClick = onClick;
        infoText.label.setAlignment(Align.center);
        showMessageCore( "", message, "");
    }

    /**
     * The alignment stays on info2Text for later dialogs, as no other overload resets it.
     */
    public static void showMessage(CharSequence message, int align)
    {
        onClick = null;
        info2Text.label.setAlignment(align);
        showMessageCore( "", message, "");
    }
    
    public static void showMessage( CharSequence message, int align, Runnable onClick )
    {
        MessageDialog.onClick = onClick;
        info2Text.label.setAlignment(align);
        showMessageCore( "", message, "");
    }    
    
    public static void hideMessage()
    {
        // Does nothing when no dialog is open or the delayed okay button is still pending, so a
        // second call during the shrink is ignored.
        if( isOpen && buttonDelay == 0 )
        {
            isOpen = false;
            dialogGroup.addAction(
                Actions.sequence(
                    Actions.scaleTo(0.1f, 0.1f, 0.2f),
                    new Action(){
                        @Override
                        public boolean act(float delta) {
                            if( !isOpen )
                            {
                                dialogGroup.setVisible(false);
                            }
                            return true;
                        }

                    }
                )
            );
        }
    }
    
    
    /**
     * dialogType 0 is an okay message whose callback is kept in onNo, 1 is a yes/no dialog;
     * messageTag is the deduplication key and also decides the order in messageToShow.
     */
    static class OrderedMessage
    {
        public CharSequence message;
        public CharSequence message2;
        public CharSequence message3;
        public Runnable onShow;
        public Runnable onYes;
        public Runnable onNo;
        public int dialogType;
        public int messageTag;
    }
    
    private static ArrayList<OrderedMessage> orderedMessages = new ArrayList<OrderedMessage>();
    
    /**
     * Searches only the queue, so a tag can be queued again once its message has been shown and
     * removed.
     */
    private static boolean isThereAMessageWithTag( int messageTag )
    {
        int messageCount = orderedMessages.size();
        
        if( messageCount != 0 )
        {
            for( int i = 0; i < messageCount; i++ )
            {
                if( orderedMessages.get(i).messageTag == messageTag )
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;        
        }
    
    }
    
    /**
     * Dropped silently when a message with the same tag is already waiting.
     */
    public static void showOrderedMessage( CharSequence message, CharSequence message2, CharSequence message3, Runnable onShow, Runnable onClick, int messageTag )
    {
        if( !isThereAMessageWithTag( messageTag ) )
        {
            OrderedMessage newMessage = new OrderedMessage();
            
            newMessage.message = message;
            newMessage.message2 = message2;
            newMessage.message3 = message3;
            newMessage.onShow = onShow;
            newMessage.onNo = onClick;
            newMessage.dialogType = 0;
            newMessage.messageTag = messageTag;
    
            orderedMessages.add(newMessage);           
        }
    }
    
    
    public static void showOrderedYesNoDialog( CharSequence message, CharSequence message2, CharSequence message3, Runnable onyesClick, Runnable onnoClick, Runnable onShow, int messageTag )
    {
         if( !isThereAMessageWithTag( messageTag ) )
        {
            OrderedMessage newMessage = new OrderedMessage();
            
            newMessage.message = message;
            newMessage.message2 = message2;
            newMessage.message3 = message3;
            newMessage.onShow = onShow;
            newMessage.onNo = onnoClick;
            newMessage.onYes = onyesClick;
            newMessage.dialogType = 1;
            newMessage.messageTag = messageTag;
    
            orderedMessages.add(newMessage); 
         }
    }
    
    /**
     * Has effect only when called from an onShow callback during checkOrderedMessages, which
     * clears the flag just before onShow; the message is then removed without being shown.
     */
    public static void dontShowThisMessage()
    {
        dontShowMessage = true;
    }
    
    /**
     * Picks the first positive tag, else index 0, or -1 for an empty queue. With queued tags 0,
     * -3, 7, 2 the dialogs appear in the order 7, 2, 0, -3.
     */
    public static int messageToShow()
    {
        int tag = -1;
        int messageCount = orderedMessages.size();
        
        if( messageCount > 0 )
        {
            // messages with a positive tag go first
            for( int i = 0; i < messageCount; i++ )
            {
                if( orderedMessages.get(i).messageTag > 0 )
                {
                    return i;
                }
            }
            return 0;
        }
        else
        {
            return tag;
        }
    }
    
    
    /**
     * Shows at most one queued dialog per call and only when none is open, so the caller must keep
     * calling it to work through the queue.
     */
    public static void checkOrderedMessages()
    {
        if( !isOpen && orderedMessages.size() > 0 )
        {
            int messageID = messageToShow();
            
            OrderedMessage message = orderedMessages.get(messageID);
            
            dontShowMessage = false;
            
            if( message.onShow != null )
            {
                message.onShow.run();
            }
            if( !dontShowMessage )
            {                        
                if( message.dialogType == 0 )
                {
                    showMessage(message.message, message.message2, message.message3, message.onNo);
                }
                else
                {
                    showYesNoDialog(message.message, message.message2, message.message3, message.onYes, message.onNo);
                }
            }
            
            // Removed whether shown or suppressed, at the index chosen before onShow ran.
            orderedMessages.remove(messageID);
        }
    }

    /**
     * Three-line okay message with no callback; infoText's alignment is reset to centre.
     */
    public static void showMessage( CharSequence message, CharSequence message2, CharSequence message3 )
    {
        onClick = null;
        infoText.label.setAlignment(Align.center);
        showMessageCore( message, message2, message3);
    }

    public static void showMessage(CharSequence message, CharSequence message2, CharSequence message3, Runnable onClick)
    {
        MessageDialog.onClick = onClick;
        infoText.label.setAlignment(Align.center);
        showMessageCore( message, message2, message3);
    }

    
}
