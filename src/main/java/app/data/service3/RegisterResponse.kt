package app.data.service3

import api.response.SubmitResponse

/**
 * Adds no fields; a register reply holds only what SubmitResponse parses.
 */
class RegisterResponse : SubmitResponse()
