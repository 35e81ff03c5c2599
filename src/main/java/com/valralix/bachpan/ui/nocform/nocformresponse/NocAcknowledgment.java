package com.valralix.bachpan.ui.nocform.nocformresponse;

public class NocAcknowledgment {
}
